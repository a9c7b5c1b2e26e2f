#!/usr/bin/env bash
# Starts Debian's OpenSSH server on 127.0.0.1 with a test user, a key pair and a sample log, to try
# LogMX's remote logs (see the README). Run as root; "stop" stops that server. Not used by the build.
set -euo pipefail

PORT=${PORT:-2222}
TRY_USER=${TRY_USER:-logmx-try}
TRY_PASSWORD=${TRY_PASSWORD:-logmx-try}
# under sudo, the key goes to the user who ran sudo, who runs LogMX
KEY_DIR=${KEY_DIR:-$(getent passwd "${SUDO_USER:-root}" | cut -d: -f6)/.logmx-try}
PID_FILE=/run/sshd-logmx-try.pid

if [ "${1:-}" = stop ]; then
  [ -f "$PID_FILE" ] && kill "$(cat "$PID_FILE")" && echo "stopped"
  exit 0
fi

if [ ! -x /usr/sbin/sshd ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq --no-install-recommends openssh-server
fi

# the test user, with a password
id "$TRY_USER" >/dev/null 2>&1 || useradd -m -s /bin/bash "$TRY_USER"
echo "$TRY_USER:$TRY_PASSWORD" | chpasswd
home=$(getent passwd "$TRY_USER" | cut -d: -f6)

# a key pair (RSA, PEM, no passphrase): the private key stays with the one running LogMX
mkdir -p "$KEY_DIR"
[ -f "$KEY_DIR/id_rsa" ] || ssh-keygen -q -t rsa -b 3072 -m PEM -N '' -f "$KEY_DIR/id_rsa"
[ -z "${SUDO_USER:-}" ] || chown -R "$SUDO_USER:" "$KEY_DIR"
install -d -m 700 -o "$TRY_USER" -g "$TRY_USER" "$home/.ssh"
install -m 600 -o "$TRY_USER" -g "$TRY_USER" "$KEY_DIR/id_rsa.pub" "$home/.ssh/authorized_keys"

# a sample log in the Log4j layout of the shipped parser
install -d -o "$TRY_USER" -g "$TRY_USER" "$home/logs"
if [ ! -f "$home/logs/app.log" ]; then
  for i in 1 2 3; do
    echo "$(date '+%Y-%m-%d %H:%M:%S'),00$i [main] INFO  com.example.App - sample entry $i"
  done > "$home/logs/app.log"
  chown "$TRY_USER:" "$home/logs/app.log"
fi

# the server, on the loopback address only
ssh-keygen -A >/dev/null
mkdir -p /run/sshd
[ -f "$PID_FILE" ] && kill "$(cat "$PID_FILE")" 2>/dev/null && sleep 1
/usr/sbin/sshd -p "$PORT" -o ListenAddress=127.0.0.1 -o PasswordAuthentication=yes -o PidFile="$PID_FILE"

cat <<INFO
sshd listens on 127.0.0.1:$PORT
user: $TRY_USER  password: $TRY_PASSWORD  private key: $KEY_DIR/id_rsa
log:  $home/logs/app.log
open: ./logmx scp://$TRY_USER@localhost:$PORT/logs/app.log
INFO
