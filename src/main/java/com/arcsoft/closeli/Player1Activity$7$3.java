/*
 * Builds the DVR dialog on the UI thread from the expiry flag and date, skipping it when the
 * activity is finishing.
 */
package com.arcsoft.closeli;

import java.util.Date;

class Player1Activity$7$3 implements Runnable{

    final /*synthetic*/ Player1Activity$7 owner;
    final /*synthetic*/ boolean expired;
    final /*synthetic*/ Date expireDate;

    Player1Activity$7$3(Player1Activity$7 owner, boolean inExpired, Date date) {
        this.owner = owner;
        this.expired = inExpired;
        this.expireDate = date;
    }

    @Override
    public void run() {
        if (!owner.activity.isFinishing()) {
            owner.activity.buildDvrDialog(expired, expireDate);
        }
    }

}
