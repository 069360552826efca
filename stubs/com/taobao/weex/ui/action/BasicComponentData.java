// Stand-in for Weex's description of one element of a page: its ref, type and listened events.
package com.taobao.weex.ui.action;

import java.util.Set;

public class BasicComponentData {
    public final String ref;
    public final String type;
    public final Set<String> events;

    public BasicComponentData(String ref, String type, Set<String> events) {
        this.ref = ref;
        this.type = type;
        this.events = events;
    }
}
