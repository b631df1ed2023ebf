package com.obvimex.libhttp.model;

/**
 * Reply with no fields read by the app.
 */
public class SubjectData {

}
