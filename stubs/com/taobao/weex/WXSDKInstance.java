// Stand-in for a Weex page instance and the host's part of the JS bridge: it calls a registered
// module's @JSMethod by name, creates registered components and hands their events to the page.
package com.taobao.weex;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class WXSDKInstance {
    /** What the page hears: a component's event (target = its ref) or a global one ("globalEvent"). */
    public interface EventListener {
        void onEvent(String target, String type, Map<String, Object> params);
    }

    private final Context context;
    private final List<EventListener> listeners = new ArrayList<>();
    private final Map<String, WXModule> modules = new HashMap<>();
    private int lastRef;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void addEventListener(EventListener listener) {
        listeners.add(listener);
    }

    public void fireEvent(String target, String type, Map<String, Object> params) {
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onEvent(target, type, params);
        }
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        fireEvent("globalEvent", eventName, params);
    }

    /**
     * Calls module.method as a page does. Arguments follow the Java method's parameters: a
     * JSCallback for each callback parameter, JSON text or an object for the others.
     */
    public Object callModule(String module, String method, Object... args) throws Exception {
        WXModule target = modules.get(module);
        if (target == null) {
            Class<? extends WXModule> type = WXSDKEngine.MODULES.get(module);
            if (type == null) {
                throw new IllegalArgumentException("no module " + module);
            }
            target = type.getDeclaredConstructor().newInstance();
            target.mWXSDKInstance = this;
            modules.put(module, target);
        }
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(method) && m.isAnnotationPresent(JSMethod.class)) {
                Class<?>[] types = m.getParameterTypes();
                Object[] values = new Object[types.length];
                for (int i = 0; i < types.length && i < args.length; i++) {
                    Object arg = args[i];
                    if (arg instanceof String && !JSCallback.class.equals(types[i]) && !String.class.equals(types[i])) {
                        arg = JSON.parse((String) arg);
                    }
                    values[i] = JSCallback.class.equals(types[i]) ? arg
                            : TypeUtils.cast(arg, types[i], ParserConfig.getGlobalInstance());
                }
                try {
                    return m.invoke(target, values);
                } catch (InvocationTargetException e) {
                    throw (Exception) e.getCause();
                }
            }
        }
        throw new IllegalArgumentException("no method " + module + "." + method);
    }

    /** Creates a registered component as a page's element: its view first, then its attributes. */
    public WXComponent createComponent(String type, Map<String, Object> attrs, String... events) throws Exception {
        Class<? extends WXComponent> componentClass = WXSDKEngine.COMPONENTS.get(type);
        if (componentClass == null) {
            throw new IllegalArgumentException("no component " + type);
        }
        BasicComponentData data = new BasicComponentData(type + "#" + (++lastRef), type,
                new HashSet<>(Arrays.asList(events)));
        WXComponent component = componentClass
                .getConstructor(WXSDKInstance.class, WXVContainer.class, BasicComponentData.class)
                .newInstance(this, null, data);
        component.createView();
        component.updateAttrs(attrs);
        return component;
    }
}
