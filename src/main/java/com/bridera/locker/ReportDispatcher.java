/*
 * Lazily created singleton that forwards report rows to UserActionManager.reportWithParams with
 * the fixed first argument 66 and a final true. The three-argument form passes a null tag.
 */
package com.bridera.locker;

public class ReportDispatcher {
    private static ReportDispatcher instance;

    public static ReportDispatcher getInstance(){
        // The instance is created on the first call, and every later call returns that same
        // object.
        if (instance==null){
            instance=new ReportDispatcher();
        }
        return instance;
    }

    public void report(int dataId,String[] array,String info, String tag){
        UserActionManager.reportWithParams(66, dataId, array, info, tag, true);
    }

    public void report(int dataId,String[] array,String info){
        report(dataId, array, info, null);
    }
}
