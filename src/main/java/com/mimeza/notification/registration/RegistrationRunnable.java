/*
 * Wraps one registration call as a Runnable so the retry helper can run it again on each attempt.
 * Each run reads the owner's registrationService at that moment and passes it the CDN URL from
 * CommonUrls together with the four values stored at creation.
 */
package com.mimeza.notification.registration;

import com.ralnofen.common.helper.common.CommonUrls;

/**
 * Runnable to send Mimeza push Id to WAKE UP server
 */
final class RegistrationRunnable implements Runnable{
    private final  WakeupRegistrationManager owner;
    private final String status,message,detail;
    private final boolean flag;

    private RegistrationRunnable(WakeupRegistrationManager wakeupRegistrationManager,String status,String message,String detail,boolean flag){
        owner = wakeupRegistrationManager;
        this.status = status;
        this.message = message;
        this.detail = detail;
        this.flag = flag;
    }

    /**
     * Returns a Runnable, not a RegistrationRunnable, so callers get only run() from the class.
     */
    public static Runnable create(WakeupRegistrationManager wakeupRegistrationManager,String status,String message,String detail,boolean flag){
        return new RegistrationRunnable(wakeupRegistrationManager,status,message,detail,flag);
    }

    @Override
    public void run() {
        owner.registrationService.onAction(CommonUrls.getInstance().getCdnUrl(), status,message, detail, flag);
    }
}
