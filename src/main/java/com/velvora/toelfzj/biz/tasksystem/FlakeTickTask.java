/*
 * Drives the number of flakes in the fragment's FlakeView up and then back down. Each run adds or
 * removes five flakes and posts itself again 600 ms later. The isAddingFlakes flag, which it
 * shares with the fragment, picks the direction.
 */
package com.velvora.toelfzj.biz.tasksystem;

class FlakeTickTask implements Runnable {
    final HomeUpgradeFullFragment fragment;

    FlakeTickTask(HomeUpgradeFullFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isAddingFlakes) {
            fragment.flakeView.addFlakes(5);
            fragment.handler.postDelayed(fragment.flakeTickTask, 600);
            System.out.println("雪花数量。。：" + fragment.flakeView.getNumFlakes());
            // The flag flips only when the count is above 20. Starting from 0, the count climbs 5,
            // 10, 15, 20, 25 and then falls by five on each tick.
            if (fragment.flakeView.getNumFlakes() > 20) {
                fragment.isAddingFlakes = false;
            }
        } else {
            fragment.flakeView.subtractFlakes(5);
            fragment.handler.postDelayed(fragment.flakeTickTask, 600);
            System.out.println("雪花数量。。：" + fragment.flakeView.getNumFlakes());
            // removeCallbacks cancels the repost made just above, so the loop stops once the count
            // reaches zero or below.
            if (fragment.flakeView.getNumFlakes() <= 0) {
                fragment.handler.removeCallbacks(fragment.flakeTickTask);
            }
        }
    }
}
