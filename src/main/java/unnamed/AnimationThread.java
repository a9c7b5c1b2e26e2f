/*
 * Background thread that fades the About logo in and out by stepping LogoPanel's alpha and
 * repainting. Alpha rises by 0.01 every 8 ms (about 100 frames, roughly 0.8 s), holds full opacity
 * for 2 s, then falls back to 0, and the cycle repeats. pause(), called while the mouse is over
 * the logo, makes the loop show the logo at full opacity and wait on pauseLock. resumeAnimation()
 * and stopAnimation() release that wait through notifyAll.
 */
package unnamed;

final class AnimationThread extends Thread {
    /**
     * Volatile because these flags are written from the event thread and read by this loop.
     */
    private volatile boolean running = true;
    private volatile boolean paused = false;
    private final Object pauseLock = new Object();
    private AboutDialog aboutDialog;

    public AnimationThread(AboutDialog dialog) {
        super("LogMX_AnimThread");
        this.aboutDialog = dialog;
    }

    @Override
    public final synchronized void run() {
        float alpha = 0.0F;

        float step = 0.01F;
        int delay = 8;
        while (running) {
            aboutDialog.logoPanel.setAlpha(alpha);
            aboutDialog.logoPanel.repaint();
            alpha += step;
            // For example, going from 1.00 past the top clamps alpha to 1, reverses the step to
            // -0.01 and sleeps 2000 ms once before the fade-out begins.
            if (alpha > 1.0F) {
                step = -step;
                alpha = 1.0F;
                delay = 2000;
            } else if (alpha < 0.0F) {
                step = -step;
                alpha = 0.0F; 
            }
            try {
                sleep(delay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Reset every frame so that only the frame at full opacity gets the long hold.
            delay = 8;
            if (paused) {
                try {
                    aboutDialog.logoPanel.setAlpha(1.0F);
                    aboutDialog.logoPanel.repaint();
                    synchronized (pauseLock) {
                        // Re-checks the flags after each wake-up, so a spurious wake-up keeps
                        // waiting, while stopAnimation, which clears running, ends the wait.
                        while (paused && running) {
                            pauseLock.wait();
                        }
                    }
                    paused = false;
                    alpha = 1.0F;
                    // After a pause the fade continues downward from full opacity, whatever
                    // direction it was moving before.
                    step = -Math.abs(step);
                } catch (InterruptedException ex) {
                }
            }
        }
    }

    public final void stopAnimation()
    {
        synchronized (this.pauseLock) {
            this.running = false;
            this.pauseLock.notifyAll();
        }
    }

    public final void pause()
    {
        if (this.paused) {
            return;
        }
        this.paused = true;
    }

    public final void resumeAnimation()
    {
        synchronized (this.pauseLock) {
            if (!this.paused) {
                return;
            }
            this.paused = false;
            this.pauseLock.notifyAll();
        }
    }
}
