package com.s.text;

import com.s.du.HexUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The SDK's one toString helper: the class name and each instance field, byte arrays as hex, as in
 * {@code SelectResponse(error=null, content=...)}.
 */
public final class Describer {
    private Describer() {
    }

    public static String describe(Object object) {
        StringBuilder text = new StringBuilder(object.getClass().getSimpleName()).append('(');
        String separator = "";
        for (Field field : object.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) continue;
            field.setAccessible(true);
            Object value;
            try {
                value = field.get(object);
            } catch (IllegalAccessException e) {
                value = "?";
            }
            text.append(separator).append(field.getName()).append('=')
                    .append(value instanceof byte[] ? HexUtil.toHex((byte[]) value) : value);
            separator = ", ";
        }
        return text.append(')').toString();
    }
}
