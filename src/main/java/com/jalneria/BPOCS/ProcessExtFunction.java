/*
 * Answers platform extension calls: for extension 0 with app 0 it queues a message that removes
 * the engine's splash image 500 ms later. Every call reports result 0 to the engine and returns 0.
 */
package com.jalneria.BPOCS;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.JalviRio.MCEngine.mcengine;
import com.JalviRio.PlatmSDK.IExtFuntionsListener;

public class ProcessExtFunction implements IExtFuntionsListener {

    @Override
    public int ExtFunction(Context context, int iExtId, int iAppId, String arg1, String arg2, String arg3, String arg4,
                           String arg5, String arg6, String arg7) {
        switch (iExtId) {

            case 0:
            {
                if( iAppId == 0 )
                {
                    //延迟500毫秒后移除启动图
                    Message msg=new Message();
                    msg.what=0;
                    msg.obj=context;
                    delay.sendMessageDelayed(msg, 500);
                }
            }
            break;
        }
        mcengine.ReturnResult(0);
        return 0;
    }

    Handler delay = new Handler()
    {
        public void handleMessage(Message msg)
        {
            // The cast needs the context passed for case 0 to be an mcengine, or it throws.
            mcengine ac = (mcengine)msg.obj;
            ac.removeSplashImg();
        }
    };
}
