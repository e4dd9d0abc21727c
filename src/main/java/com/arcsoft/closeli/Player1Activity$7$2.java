/*
 * Prepares the DVR prompt on the UI thread from the expiry flag and date. It then shows the
 * activity's DVR dialog if one exists after that call.
 */
package com.arcsoft.closeli;

import java.util.Date;

class Player1Activity$7$2 implements Runnable{

    final /*synthetic*/ Player1Activity$7 owner;
    final /*synthetic*/ boolean expired;
    final /*synthetic*/ Date expireDate;

    Player1Activity$7$2(Player1Activity$7 owner, boolean inExpired, Date date) {
        this.owner = owner;
        this.expired = inExpired;
        this.expireDate = date;
    }

    @Override
    public void run() {
        owner.activity.showDvrPrompt(expired, expireDate);
        if (owner.activity.dvrDialog != null) {
            owner.activity.dvrDialog.show();
        }
    }
}
