/*
 * Callback contract with one method that receives a success message string.
 */
package com.selrinia.aprilIdiom.inteface;

public interface TaskUtilInterfaceIml {
    void success(String message);
}
