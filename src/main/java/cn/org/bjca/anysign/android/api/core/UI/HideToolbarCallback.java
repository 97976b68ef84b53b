/*
 * Relays the doodle view's idle notification to its owning sign view by calling handleRight with
 * true.
 */
package cn.org.bjca.anysign.android.api.core.UI;

class HideToolbarCallback implements DoodleView.RecognizeListener {
    final TwoScreenSignView owner;


    HideToolbarCallback(TwoScreenSignView twoScreenSignView) {
        this.owner = twoScreenSignView;
    }

    @Override
    public void onIdle() {
        owner.handleRight(true);
    }

}
