/*
 * Holds a SrvMessageManager, a Context and a numeric report type so that run can later dispatch to
 * one of the manager's report calls.
 */
package com.tencent.android.tpush.service.report;

import android.content.Context;

class ReportTask implements Runnable {
    Context context;
    final SrvMessageManager messageManager;
    int reportType;

    public ReportTask(SrvMessageManager messageManager, Context context, int reportType) {
        this.messageManager = messageManager;
        this.context = context;
        this.reportType = reportType;
    }

    @Override
    public void run() {
        // Types 1 and 4 pass null and type 2 passes -1L as the last argument; any other value, 3
        // included, is only logged and nothing is reported.
        switch (this.reportType) {
            case 1:
                SrvMessageManager.access$10100(this.messageManager, this.context, null);
                return;
            case 2:
                SrvMessageManager.access$10300(this.messageManager, this.context, -1L);
                return;
            default:
                com.tencent.android.tpush.log.Logger.i("SrvMessageManager", "unknown report type");
                return;
            case 4:
                SrvMessageManager.access$11200(this.messageManager, this.context, null);
                return;
        }
    }
}
