/*
 * Base class that owns a PropertyChangeSupport with itself as the event source, so callers can add
 * or remove PropertyChangeListeners and subclasses can fire changes through the protected
 * changeSupport.
 */
package com.galbeto.fauna.doduo.api.entity.base

import java.beans.PropertyChangeListener
import java.beans.PropertyChangeSupport

@SuppressWarnings("unused")
open class PropertyChangeAware {

    /**
     * 属性变化触发监听
     */
    protected val changeSupport: PropertyChangeSupport = PropertyChangeSupport(this)


    /**
     * 添加属性监听
     */
    fun addPropertyChangeListener(listener: PropertyChangeListener) {
        changeSupport.addPropertyChangeListener(listener)
    }

    /**
     * 删除属性监听
     */
    fun removePropertyChangeListener(listener: PropertyChangeListener) {
        changeSupport.removePropertyChangeListener(listener)
    }
}
