// Stand-in for the EaseMob chat SDK 2.x resource ids (com.easemob.chat.R). The app's own ids of the
// same names are pinned to these values in build/stable-ids.txt, so the app's layouts carry them.
package com.easemob.chat;

public final class R {
    public static final class id {
        public static final int cancel_btn = 0x7f09fff0;
        public static final int progress = 0x7f09fff1;
        public static final int title_text = 0x7f09fff2;
    }
}
