/*
 * Copies values from an activity's launching intent into its fields marked with Extra, using
 * reflection. inject scans only fields declared on the activity's own class, so inherited fields
 * are skipped. It picks an intent getter by the field type's simple name; numeric and boolean
 * types fall back to zero or false when the key is missing, and other types are read from the
 * extras bundle. The activity must already have an intent, since each matched field calls
 * getIntent().
 */
package com.galbeto.fauna.annotation;

import android.app.Activity;
import android.os.Bundle;

import java.io.Serializable;
import java.lang.reflect.Field;

public class ExtraInject {
    public static void inject(Activity ac) {
        Field fields[] = ac.getClass().getDeclaredFields();
        for (Field field : fields) {
            if (field.isAnnotationPresent(Extra.class)) {
                Extra extra = field.getAnnotation(Extra.class);
                if (extra != null) {
                    // Needed so private fields can be written.
                    field.setAccessible(true);
                    // Example: @Extra int count reads key "count", while @Extra("id") int count
                    // reads key "id".
                    String value = ("".equals(extra.value())) ? field.getName() : extra.value();
                    try {
                        // Matching is by simple name, so a primitive and its boxed form use the
                        // same getter.
                        if ("String".equals(field.getType().getSimpleName())) {
                            field.set(ac, ac.getIntent().getStringExtra(value));
                        } else if ("int".equals(field.getType().getSimpleName())
                                || "Integer".equals(field.getType().getSimpleName())) {
                            // A missing key gives 0, so a boxed Integer field gets 0 rather than
                            // null.
                            field.set(ac, ac.getIntent().getIntExtra(value, 0));
                        } else if ("boolean".equals(field.getType().getSimpleName())
                                || "Boolean".equals(field.getType().getSimpleName())) {
                            field.set(ac, ac.getIntent().getBooleanExtra(value, false));
                        } else if ("byte".equals(field.getType().getSimpleName())
                                || "Byte".equals(field.getType().getSimpleName())) {
                            field.set(ac, ac.getIntent().getByteExtra(value, (byte) 0));
                        } else if ("long".equals(field.getType().getSimpleName())
                                || "Long".equals(field.getType().getSimpleName())) {
                            field.set(ac, ac.getIntent().getLongExtra(value, 0));
                        } else if ("double".equals(field.getType().getSimpleName())
                                || "Double".equals(field.getType().getSimpleName())) {
                            field.set(ac, ac.getIntent().getDoubleExtra(value, 0));
                        } else if (field.getGenericType() instanceof Serializable
                                || field.getGenericType().toString().contains("java.util.ArrayList")
                                || field.getGenericType().toString().contains("java.util.List")) {
                            // Lists and other non-primitive types take the raw bundle value as
                            // stored.
                            Bundle bundle = ac.getIntent().getExtras();
                            // With no extras, or a missing key on a primitive field, the field keeps
                            // its value; otherwise a missing key sets it to null.
                            if (bundle != null
                                    && (bundle.get(value) != null || !field.getType().isPrimitive())) {
                                field.set(ac, bundle.get(value));
                            }
                        } else {
                            // Any remaining type takes whatever the bundle holds under the key, or
                            // null if it is absent; set throws IllegalArgumentException if that
                            // value does not fit the field's type.
                            Bundle bundle = ac.getIntent().getExtras();
                            if (bundle != null) {
                                field.set(ac, bundle.get(value));
                            }
                        }
                    } catch (IllegalAccessException e) {
                        // Only logged; the loop goes on with the next field.
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
