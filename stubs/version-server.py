#!/usr/bin/env python3
"""Stand-in for the vendor's update server, which can't be had here.

Serves the version text of the latest LogMX release at /logmx/version.txt, as the update check
(Help > Check for updates, util.AppLibrary.checkVersion) reads it through the updateUrl setting.

    python3 stubs/version-server.py [PORT [VERSION]]     (defaults: 8765 3.0.2)
"""
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer

PORT = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
VERSION = sys.argv[2] if len(sys.argv) > 2 else "3.0.2"


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        if self.path.split("?")[0] != "/logmx/version.txt":
            self.send_error(404)
            return
        body = (VERSION + "\n").encode("ascii")
        self.send_response(200)
        self.send_header("Content-Type", "text/plain")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, fmt, *args):
        pass


if __name__ == "__main__":
    server = HTTPServer(("127.0.0.1", PORT), Handler)
    print("version server on port %d serving %s" % (server.server_port, VERSION), flush=True)
    server.serve_forever()
