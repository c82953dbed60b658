/*
 * Runs queued tasks one at a time on a single background thread, either directly or by handing a
 * wrapped task to the shared glThreadRunnables list for the GL thread. A capacity-one
 * ArrayBlockingQueue holds the next task, and the run loop blocks on it, while further tasks wait
 * in queueNonBlocking. After its task finishes, each wrapper moves the head of that list into the
 * blocking queue, or clears workerBlocked if the list is empty. add, addHighPriority and the
 * wrappers synchronize on this object for that handoff. Progress for display is kept as character
 * data in workerMessage.
 */
package com.fenvatix.artofearthify.utils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;

public class WorkerThread extends Thread {
    private boolean threadRunning;

    private boolean paused;

    private static final Runnable DUMMY_RUNNABLE = new Runnable() {
        @Override
        public void run() {

        }
    };

    /**
     * Holds at most the single task next in line; take() in run waits on it.
     */
    private final ArrayBlockingQueue<ThreadedRunnable> queueBlocking = new ArrayBlockingQueue<>(1);

    private final ArrayList<ThreadedRunnable> queueNonBlocking = new ArrayList<>();

    /**
     * Set while a blocking task is queued or running, and while it is set, add routes new tasks
     * into queueNonBlocking. It starts true, so tasks added before the dummy task has run wait
     * their turn.
     */
    public boolean workerBlocked;

    public int lastPercentage;

    public boolean[][][] workerMessage;

    private final ArrayList<Runnable> glThreadRunnables;//run on the glThread

    final Settings settings;

    @Override
    public void run() {
        try {
            while (threadRunning) {
                final ThreadedRunnable threadRun = queueBlocking.take();//blocks the thread
                if (threadRun.blocking) workerBlocked = true;
                // The wrapper pauses 18 ms, runs the task and then feeds the next one, so a task
                // sent to the GL thread still decides when the worker receives its successor.
                final Runnable toRun = new Runnable() {

                    @Override
                    public void run() {
                        try {
                            Thread.sleep(18);
                        } catch (InterruptedException e) {
                            EarthifyLogger.handleError(e);
                        }

                        threadRun.run.run();
                        synchronized (WorkerThread.this) {
                            if (queueNonBlocking.size() > 0) {
                                // The size check keeps the capacity-one queue from being added to
                                // while full, which would throw IllegalStateException.
                                if (queueBlocking.size() == 0) queueBlocking.add(queueNonBlocking.remove(0));
                            } else {
                                workerBlocked = false;
                            }
                        }
                    }
                };
                // With threaded texture loading off, every blocking task goes to the GL thread
                // whatever its mode.
                if (!settings.advanced_threaded_texture_loading && threadRun.blocking) {
                    glThreadRunnables.add(toRun);
                } else {
                    switch (threadRun.mode) {
                        case WORKER_THREAD:
                            toRun.run();
                            break;
                        default:
                            //asynchronously run on GL thread (afterwards)
                            glThreadRunnables.add(toRun);
                            break;
                    }
                }
                // Pausing only takes effect after a task has been dispatched, and is polled every
                // 3 s. terminate() ends the pause.
                while (paused && threadRunning) {
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        EarthifyLogger.handleError(e);
                    }
                }
            }

        } catch (InterruptedException e) {
            EarthifyLogger.handleError(e);
        }
        System.out.println(getName() + " terminated!");
    }

    public void pauseWorker() {
        EarthifyLogger.info("Worker thread paused");
        paused = true;
    }

    public void resumeWorker() {
        EarthifyLogger.info("Worker thread resumed");
        paused = false;
    }

    public WorkerThread(ArrayList<Runnable> glThreadRunnables, Settings appSettings) {
        super("Art-Of-Earthify-Worker-Thread");
        threadRunning = true;
        workerBlocked = true;
        lastPercentage = 0;
        // The message shows "000%" until updateWorkerMessage is first called.
        workerMessage = CharacterData.parseStringToCharData(("000" + "%"), true);
        this.glThreadRunnables = glThreadRunnables;
        settings = appSettings;

        //start with an empty task that unblocks the worker once it has run

        queueBlocking.add(new ThreadedRunnable(DUMMY_RUNNABLE, ThreadMode.WORKER_THREAD, true));
    }

    public synchronized void add(Runnable run, ThreadMode mode, boolean blocking) {
        ThreadedRunnable addRun = new ThreadedRunnable(run, mode, blocking);

        // A task skips the list only when nothing is queued and no blocking task is in flight;
        // otherwise it joins the end.
        if (queueBlocking.size() == 0 && !workerBlocked) {
            queueBlocking.add(addRun);
        } else {
            queueNonBlocking.add(addRun);
        }
    }

    public synchronized void addHighPriority(Runnable run, ThreadMode mode, boolean blocking) {
        ThreadedRunnable addRun = new ThreadedRunnable(run, mode, blocking);
        if (queueBlocking.size() == 0 && !workerBlocked) {
            queueBlocking.add(addRun);
        } else {
            // Inserting at index 0 makes this the next task moved into the blocking queue.
            queueNonBlocking.add(0, addRun);
        }
    }

    public void terminate() {
        threadRunning = false;

        queueNonBlocking.clear();

        queueBlocking.clear();

        //release the thread waiting on the blocking queue
        try {
            // The dummy wakes a run loop waiting in take(); after running it, the loop sees
            // threadRunning false and exits.
            queueBlocking.add(new ThreadedRunnable(DUMMY_RUNNABLE, ThreadMode.WORKER_THREAD, false));
        } catch (IllegalStateException exc) {
            EarthifyLogger.handleError(exc);
        }
        //kill the thread
        interrupt();

        try {
            // Thread.stop may throw UnsupportedOperationException, which is caught here.
            stop();
        } catch (UnsupportedOperationException exc) {
            EarthifyLogger.handleError(exc);
        }

        EarthifyLogger.debug("Stopping Worker-Thread");
    }

    /**
     * Creates a new character data model for the worker message
     *
     * @param percentage the percentage to show
     */
    public void updateWorkerMessage(int percentage) {
        String percent = NumberFormat.getNumberInstance(Locale.US).format(percentage);

        // Example: 7 becomes "007", 42 becomes "042" and 100 stays as it is, while 1000 and above
        // format with a grouping comma ("1,000") and fall to "000".
        switch (percent.length()) {
            case 1:
                percent = "00" + percent;
                break;
            case 2:
                percent = "0" + percent;
                break;
            case 3:
                //already three char
                break;
            default:
                percent = "000";
                break;
        }
        //add the "%" that is implemented in character data
        percent += "%";

        workerMessage = CharacterData.parseStringToCharData(percent, true);

        // lastPercentage keeps the raw value, not the padded text.
        lastPercentage = percentage;
    }
}
