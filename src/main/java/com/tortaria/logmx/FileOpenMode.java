package com.tortaria.logmx;

/**
 * Behavior of multiple selected files opening.
 */
public enum FileOpenMode {

  // Ask the user
  ASK,
  
  // Open in a new tab
  NEW_TAB,
  
  // Merge entries into one tab
  MERGE
  
}
