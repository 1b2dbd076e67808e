// Stand-in for MobTools (com.mob.tools.log): MobTools' crash log, which the stand-in never opens.
package com.mob.tools.log;

public class MobUncaughtExceptionHandler {
    public static void closeLog() {
    }
}
