/*
 * Runs one fast-path idle countdown. It sleeps in 100 ms steps and adds 100 to elapsed each pass,
 * and touches reset elapsed. Reaching timeoutSeconds*1000 (500 for 0.5) with running still set
 * calls the idle listener. If cancel cleared running, the listener is skipped and running is set
 * true again.
 */
package cn.org.bjca.anysign.android.api.core.UI;

/**
 * 空闲超时线程
 * */
class IdleTimerThread extends Thread {
    final DoodleView.IdleTimer timer;

    IdleTimerThread(DoodleView.IdleTimer timer)
    {
        super();
        this.timer = timer;
    }

    @Override
    public void run()
    {
        super.run();
        timer.elapsed = 0.0F;
        timer.timedOut = true;
        while(timer.running && timer.elapsed < timer.timeoutSeconds * 1000F)
        {
            timer.elapsed = timer.elapsed + 100F;
            try
            {
                Thread.sleep(100L);
            }
            catch(InterruptedException interruptedexception)
            {
                interruptedexception.printStackTrace();
            }
        }
        if(!timer.running)
        {
            timer.timedOut = false;
            timer.running = true;
        } else
        {
            if(timer.owner.idleListener != null)
                timer.owner.idleListener.onIdle();
            timer.timedOut = false;
        }
    }
}
