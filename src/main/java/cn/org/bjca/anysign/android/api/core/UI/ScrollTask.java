/*
 * Scrolls the signature on a background thread. In one pass it erases the bitmap, moves
 * startScroll's matrix left by scrollStep, draws scrollBitmap through it, posts a redraw and
 * sleeps 10 ms, then clears isScrolling. Example: with scrollStep 300, content at x 300 lands at x
 * 0.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.graphics.Bitmap;
import android.graphics.Matrix;

class ScrollTask implements Runnable {
    final DoodleView view;
    final Matrix matrix;

    ScrollTask(DoodleView view, Matrix matrix) {
        this.view = view;
        this.matrix = matrix;
    }

    @Override
    public void run()
    {
        int i = 0;
        do
        {
            if(i >= 1)
                break;
            Bitmap bitmap = view.bitmap;
            bitmap.eraseColor(0);
            matrix.postTranslate(-view.scrollStep, 0.0F);
            view.drawCanvas.drawBitmap(view.scrollBitmap, matrix, null);
            view.postInvalidate();
            try
            {
                Thread.sleep(10L);
            }
            catch(InterruptedException interruptedexception)
            {
                interruptedexception.printStackTrace();
            }
            i++;
        } while(true);
        view.isScrolling = false;
    }
}
