/*
 * Builds list row holders on demand through reflection. create fixes the argument array once; each
 * createViewHolder call picks a declared constructor with that many parameters and makes a new
 * holder from it, with an inner class's outer instance passed first.
 */
package com.galbeto.fauna.loadmore;

import java.lang.reflect.Constructor;

/**
 * Builds holders of a class by reflection, when a row is needed. An inner class gets the
 * enclosing instance as its first argument, then the given params.
 */
public class LazyViewHolderCreator<ItemDataType> implements ViewHolderCreator<ItemDataType> {

    private final Object[] args;
    private final Class<?> cls;

    private LazyViewHolderCreator(Object enclosingInstance, Class<?> cls, Object... params) {
        this.cls = cls;
        // Example: outer with params ("x", 3) gives args [outer, "x", 3], while a null outer gives
        // ["x", 3].
        int offset = enclosingInstance == null ? 0 : 1;
        args = new Object[params.length + offset];
        if (enclosingInstance != null) {
            args[0] = enclosingInstance;
        }
        System.arraycopy(params, 0, args, offset, params.length);
    }

    public static <ItemDataType> ViewHolderCreator<ItemDataType> create(Object enclosingInstance,
                                                                       Class<?> cls, Object... params) {
        return new LazyViewHolderCreator<>(enclosingInstance, cls, params);
    }

    @SuppressWarnings("unchecked")
    @Override
    public ViewHolderBase<ItemDataType> createViewHolder(int position) {
        // Only the parameter count is matched, so the first declared constructor of that size is
        // used, and wrong argument types fail inside newInstance.
        for (Constructor<?> constructor : cls.getDeclaredConstructors()) {
            if (constructor.getParameterTypes().length == args.length) {
                try {
                    constructor.setAccessible(true);
                    return (ViewHolderBase<ItemDataType>) constructor.newInstance(args);
                } catch (Exception e) {
                    throw new RuntimeException("cannot create " + cls.getName(), e);
                }
            }
        }
        throw new RuntimeException("no constructor of " + cls.getName() + " takes " + args.length + " arguments");
    }
}
