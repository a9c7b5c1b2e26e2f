package com.tortaria.logmx.mgr;

import com.tortaria.logmx.business.LogEntry;

import java.util.List;

import unnamed.ParsingListener;

/**
 * Represents parsing progression, for further display.
 */
public class ParsingProgress {

  /** percentage of one step progression */
  private int progress = 0;

  /** total number of steps */
  private int totalSteps = 0;

  /** count of already finished steps */
  private int doneSteps = 0;

  /** is parsing process running ? */
  private boolean running = true;

  /**
   * Must be at least 1, because getPercent divides by the step count.
   */
  public ParsingProgress(final int p_maxStep) {
    this.totalSteps = p_maxStep;
  }

  /** Returns debug string (NOT human-readable) */
  @Override
  public final String toString() {
    return "[ParsingProgress progress=" + this.progress + "%]";
  }

  /** is parsing process running ? */
  public final boolean isRunning() {
    return this.running;
  }

  /** Stops process, either cleanly or not */
  public final void stop(final boolean clean) {
    this.running = false;
  }

  /** Resets total count of steps to a single step */
  public final void setTotalSteps(final int p_steps) {
    // The argument is ignored; the count is always 1.
    this.totalSteps = 1;
  }

  /** Returns total progress (%) */
  public final int getPercent() {
    // For example, 3 steps, 1 done and 50% into the current one gives (100 + 50) / 3 = 50.
    return (this.doneSteps * 100 + this.progress) / this.totalSteps;
  }

  /** Sets percentage completed */
  public void setPercent(final int p_percent) {
    // Not final, so subclasses can relay progress to a display.
    this.progress = p_percent;
  }

  /** Notifies that parsing has reached it's end, ie is completed */
  public void complete() {
    this.progress = 100;
  }

  /** Notifies that process is finished */
  public final void finishAll() {
    this.progress = 100;
    // Gives exactly 100%; for example, with 3 steps, (2 * 100 + 100) / 3 = 100.
    this.doneSteps = this.totalSteps - 1;
  }

  /** To be used if multiple steps compose parsing */
  public final void nextStep() {
    // On the last step the current progress is kept instead of being reset.
    if(this.doneSteps != this.totalSteps - 1) {
      // reset progression
      this.progress = 0;
    }
    this.doneSteps++;
  }

  /** This method is runned as soon as file parsing has started */
  @SuppressWarnings("unused")
  public void onParsingStarted(final List<LogEntry> p_entries,
    final LogFileParser p_parser, final ParsingListener p_lis) {
    // void, implemented by subclass methods
  }

}
