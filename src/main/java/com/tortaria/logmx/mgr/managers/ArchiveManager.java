package com.tortaria.logmx.mgr.managers;

import com.tortaria.logmx.mgr.LogFileManager;

/**
 * Base of the managers reading log files stored in archives. The files they open are not added
 * to the recent files, since they are extracts.
 */
public abstract class ArchiveManager extends LogFileManager {
}
