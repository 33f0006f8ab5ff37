package com.beldador.nothing.module.model.dto.request;

/**
 * Common supertype of the request DTOs that HttpHelper and HttpUtils post as JSON. It carries no
 * fields of its own, so a bare instance is sent as an empty object.
 */
public class RequestBaseDTO {
}
