// Stand-in for xUtils 2 (com.lidroid.xutils): ViewUtils.inject sets the @ContentView layout, binds @ViewInject fields and @OnClick methods.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

    /**
     * Sets the layout named by @ContentView (on the class or a superclass), then binds the @ViewInject
     * fields (static ones too) and the @OnClick methods declared in the class and its superclasses up to
     * android.app.Activity. Ids that the layout doesn't hold are passed over.
     */
    public static void inject(Activity activity) {
        for (Class<?> cls = activity.getClass(); cls != null && cls != Activity.class; cls = cls.getSuperclass()) {
            ContentView contentView = cls.getAnnotation(ContentView.class);
            if (contentView != null) {
                activity.setContentView(contentView.value());
                break;
            }
        }
        for (Class<?> cls = activity.getClass(); cls != null && cls != Activity.class; cls = cls.getSuperclass()) {
            injectFields(activity, cls);
            injectMethods(activity, cls);
        }
    }

    private static void injectFields(Activity activity, Class<?> cls) {
        for (Field field : cls.getDeclaredFields()) {
            ViewInject viewInject = field.getAnnotation(ViewInject.class);
            if (viewInject == null) {
                continue;
            }
            View view = activity.findViewById(viewInject.value());
            if (view == null) {
                continue;
            }
            try {
                field.setAccessible(true);
                field.set(activity, view);
            } catch (Exception e) {
                // A field that cannot be set stops the injection here with an exception, whereas
                // xUtils 2 catches the failure, logs it and goes on with the next field.
                throw new RuntimeException("ViewInject " + cls.getName() + "." + field.getName(), e);
            }
        }
    }

    private static void injectMethods(final Activity activity, Class<?> cls) {
        for (final Method method : cls.getDeclaredMethods()) {
            OnClick onClick = method.getAnnotation(OnClick.class);
            if (onClick == null) {
                continue;
            }
            method.setAccessible(true);
            for (int id : onClick.value()) {
                View view = activity.findViewById(id);
                if (view == null) {
                    continue;
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            method.invoke(activity, v);
                        } catch (InvocationTargetException e) {
                            if (e.getCause() instanceof RuntimeException) {
                                throw (RuntimeException) e.getCause();
                            }
                            if (e.getCause() instanceof Error) {
                                throw (Error) e.getCause();
                            }
                            throw new RuntimeException(e.getCause());
                        } catch (IllegalAccessException e) {
                            throw new RuntimeException(e);
                        }
                    }
                });
            }
        }
    }
}
