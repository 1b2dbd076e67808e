/*
 * Posts the player's progressUpdater to the player's handler when run, so the update runs on that
 * handler's thread.
 */
package com.velvora.toelfzj.biz.service;

class ProgressPoster implements Runnable{

    final ControlPlay player;

    ProgressPoster(ControlPlay player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.handler.post(player.progressUpdater);
    }
}
