package ren.qiutu.app.main.personal;

import me.lanvitia.lib.base.AnalyseFragment;

/**
 * Personal tab. No route reaches it in this version (there is no bottom bar); it exists so that
 * MainActivity's tab switch compiles.
 */
public class PersonFragment extends AnalyseFragment {
}
