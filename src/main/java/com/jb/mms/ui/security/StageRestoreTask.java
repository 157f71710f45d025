package com.jb.mms.ui.security;

/**
 * Posted 3 s after ChooseLockPassword shows an error: puts back the header of the stage it
 * captured.
 */
class StageRestoreTask implements Runnable {
    final ChooseLockPassword activity;
    final ChooseLockPassword.Stage stage;

    StageRestoreTask(ChooseLockPassword activity, ChooseLockPassword.Stage stage) {
        this.activity = activity;
        this.stage = stage;
    }

    @Override
    public void run() {
        activity.setStage(stage);
    }
}
