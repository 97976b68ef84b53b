/*
 * Relays the doodle view's idle notification to its owning sign view by calling handleLeft with
 * true.
 */
package cn.org.bjca.anysign.android.api.core.UI;

class ShowToolbarCallback implements DoodleView.RecognizeListener {
    final TwoScreenSignView owner;


    ShowToolbarCallback(TwoScreenSignView twoScreenSignView) {
        this.owner = twoScreenSignView;
    }

    @Override
    public void onIdle() {
        owner.handleLeft(true);
    }

}
