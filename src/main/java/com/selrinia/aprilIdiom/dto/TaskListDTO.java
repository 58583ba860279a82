package com.selrinia.aprilIdiom.dto;

/**
 * data is kept untyped, so Gson hands it over as a Map that callers pass on to the page.
 */
public class TaskListDTO extends BaseDTO {
    public Object data;
}
