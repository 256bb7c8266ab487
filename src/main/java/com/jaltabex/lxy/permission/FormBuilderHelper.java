/*
 * Turns model objects into multipart form parts for a Ktor FormBuilder by reading each object's
 * own declared instance fields through reflection. A File field becomes a part built from
 * KtorImpKt helpers, any other non-null value becomes a text part with empty headers, and the
 * builder passed in is returned for chaining.
 */
package com.jaltabex.lxy.permission;

import io.ktor.client.request.forms.FormBuilder;
import io.ktor.http.Headers;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class FormBuilderHelper {
    public static FormBuilder addModel(FormBuilder formBuilder, Object... apiModels) {
        if (formBuilder == null || apiModels == null) return formBuilder;

        for (Object apiModel : apiModels) {
            try {
                Class<?> cls = apiModel.getClass();
                Field[] fields = cls.getDeclaredFields();
                for (Field field : fields) {
                    if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) continue;
                    field.setAccessible(true);
                    Object value = field.get(apiModel);
                    if (value == null) continue;
                    if (value instanceof File) {
                        File file = (File) value;
                        formBuilder.append(field.getName(), KtorImpKt.ktorGetFileBytes(file), KtorImpKt.ktorAddFileHeader(file));
                    } else {
                        formBuilder.append(field.getName(), value.toString(), Headers.Companion.getEmpty());
                    }
                }
            } catch (Exception e) {
                // A failure ends only the current model, including a null element failing on
                // getClass: parts already appended stay, and later models are still read.
                e.printStackTrace();
            }
        }

        return formBuilder;
    }
}
