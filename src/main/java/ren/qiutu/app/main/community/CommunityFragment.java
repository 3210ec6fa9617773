package ren.qiutu.app.main.community;

import me.lanvitia.lib.base.AnalyseFragment;

/**
 * Community tab. No route reaches it in this version (there is no bottom bar); it exists so that
 * MainActivity's tab switch compiles.
 */
public class CommunityFragment extends AnalyseFragment {
}
