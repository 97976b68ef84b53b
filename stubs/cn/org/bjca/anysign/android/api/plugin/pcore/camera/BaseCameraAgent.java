// Stand-in for the BJCA AnySign camera plugin's (XSSP) camera agent base class: the plugin is not
// part of this project; the agent is only held by the signing dialog.
package cn.org.bjca.anysign.android.api.plugin.pcore.camera;

public abstract class BaseCameraAgent {
}
