// Stand-in for the GDT ad SDK: told which button of its app dialog was pressed.
package com.qq.e.ads.dfa;

public interface GDTAppDialogClickListener {
    void onButtonClick(int which);
}
