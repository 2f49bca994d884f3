/*
 * Defines a setup call and a refresh call taking any arguments.
 */
package com.almefen.forum.view;

public interface IBaseActivity {
    void init();
    /**
     * The varargs may be empty, and their types are unchecked.
     */
    void refresh(Object... param);
}
