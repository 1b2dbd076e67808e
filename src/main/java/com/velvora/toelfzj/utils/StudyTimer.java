/*
 * Measures one study session in seconds. markStart records a start time, computeElapsed turns it
 * into elapsedSeconds, and takeElapsed returns that value and drops the singleton, so the next
 * getInstance starts from zero. The start time is static, so it survives that reset.
 */
package com.velvora.toelfzj.utils;

/**
 *单例计时器
 */
public class StudyTimer {

    private static StudyTimer instance = null;

    private StudyTimer(){}

    private static long startTime;

    private long elapsedSeconds;

    public static StudyTimer getInstance(){
        if (instance == null) {
            instance = new StudyTimer();
        }
        return instance;
    }

    public void markStart() {
        startTime = System.currentTimeMillis();
    }

    public void computeElapsed() {
        // Without a recorded start the result is 120 seconds, and any span of 30 minutes or more
        // becomes 180, so 2700 seconds gives 180.
        if (startTime == 0) {
            elapsedSeconds = 60 * 2;
        } else {
            long now = System.currentTimeMillis();

            elapsedSeconds = (now - startTime) / 1000;
        }

        if (elapsedSeconds >= 60 * 30) {
            elapsedSeconds = 60 * 3;
        }
    }

    public long takeElapsed() {
        StudyTimer.instance = null;
        return elapsedSeconds;
    }

}
