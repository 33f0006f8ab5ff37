/*
 * Declares no fields, methods or superclass, so it carries no data.
 */
package com.beldador.nothing.module.model.dto.response;

public class CommendBloggerDTO {


}
