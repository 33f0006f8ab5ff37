/*
 * Declares a callback contract of four parameterless void methods.
 */
package com.karumi.expandableselector;

public interface c_2 {
    void a();

    void b();

    void c();

    void d();

}
