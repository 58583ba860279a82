/*
 * Interface with no members.
 */
package com.selrinia.aprilIdiom.newapi;

public interface ApiUrl {
}
