/*
 * Holds one loaded Manager for LogFileManagerRegistry: its class, an instance used for lookups,
 * and its position.
 */
package com.tortaria.logmx.mgr;

/** Known Manager: its class, its instance and its index in {@link LogFileManagerRegistry}. */
public final class ManagerEntry {

    /**
     * openManager builds a fresh instance from this class for each URL opened.
     */
    Class<? extends LogFileManager> managerClass = null;
    LogFileManager manager = null;
    /**
     * Same value as this entry's key in managersByIndex, counting accepted Managers from zero.
     */
    private int index = -1;
    
    public ManagerEntry(Class<? extends LogFileManager> managerClass, LogFileManager manager, int index) {
        this.managerClass = managerClass;
        this.manager = manager;
        this.index = index;
    }
    
    public final Class<? extends LogFileManager> getManagerClass() {
        return managerClass;
    }

    public final LogFileManager getManager() {
        return manager;
    }

    /**
     * isValidManager rejects null names before an entry is made.
     */
    @Override
    public final String toString() {
        return manager.getName();
    }
    
    public final int getIndex() {
        return index;
    }
    
}
