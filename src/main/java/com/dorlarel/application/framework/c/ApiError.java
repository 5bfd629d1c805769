/*
 * Turns a failure thrown from a Retrofit call into an ApiError that holds an ErrorType and, when
 * one is known, a message, so callers can branch on one enum instead of on exception types.
 * fromThrowable checks the throwable in order. An HttpException with status 401 becomes
 * NET_UNAUTHORIZED. Any other HttpException has its error body parsed with Gson into an
 * APIErrorResponse, and that response's numeric code picks the type. An IOException becomes
 * NET_NETWORK_ERROR, and anything else, null included, becomes UNKNOWN.
 */
package com.dorlarel.application.framework.c;

import com.google.gson.Gson;

import java.io.IOException;

import dorlarel.data.api.entities.response.APIErrorResponse;

import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

/**
 * Container object for all thrown Retrofit http request Errors
 */
public class ApiError {
  public enum ErrorType {
    NET_UNAUTHORIZED,
    NET_NOT_FOUND,
    NET_NETWORK_ERROR,
    API_ERROR,
    UNKNOWN,
    API_CAPTCHA_INCORRECT,
    API_CAPTCHA_EXPIRED,
    API_USER_ALREADY_EXIST,
    API_USER_NOT_EXIST_OR_PWD_INCORRECT,
    API_USER_NOT_EXIST,
    API_NO_PERMISSION,
    API_ILLEGAL_ACCESS_TOKEN,
    OTHERS,
    PUBLISH_ERROR,
  }

  /**
   * Both fields are public and mutable, and the one-argument constructor leaves message null.
   */
  public ErrorType code;
  public String message;

  public ApiError(ErrorType code, String message) {
    this.code = code;
    this.message = message;
  }

  public ApiError(ErrorType code) {
    this.code = code;
  }

  public static ApiError fromThrowable(
          Response response, Throwable throwable, int errorCode) {
    if (throwable != null && throwable instanceof HttpException) {
      HttpException httpError = (HttpException) throwable;
      switch (httpError.code()) {
        case 401:
          return new ApiError(ErrorType.NET_UNAUTHORIZED, httpError.message());
        default:
          // Reads the error body as JSON. A body that parses to null falls through to a plain
          // API_ERROR with no message.
          APIErrorResponse errorResponse = new Gson().fromJson(httpError.response().errorBody().charStream(), APIErrorResponse.class);
          if (errorResponse != null) {
            String errorMessage = errorResponse.message;
            switch (errorResponse.code) {
              case 10102:
                return new ApiError(ErrorType.API_ILLEGAL_ACCESS_TOKEN, errorMessage);
              case 21004:
                return new ApiError(ErrorType.API_USER_NOT_EXIST, errorMessage);
              case 21001:
                return new ApiError(ErrorType.API_USER_ALREADY_EXIST, errorMessage);
              case 21003:
                return new ApiError(ErrorType.API_USER_NOT_EXIST_OR_PWD_INCORRECT, errorMessage);
              case 10201:
                return new ApiError(ErrorType.API_CAPTCHA_INCORRECT,errorMessage);
              case 10202:
                return new ApiError(ErrorType.API_CAPTCHA_EXPIRED, errorMessage);
              case 10104:
                return new ApiError(ErrorType.API_NO_PERMISSION, errorMessage);
              // Any code not listed above keeps the server's message but is reported only as
              // API_ERROR.
              default:
                return new ApiError(ErrorType.API_ERROR,errorMessage);
            }
          }
          return new ApiError(ErrorType.API_ERROR);
      }
    } else if (throwable != null && throwable instanceof IOException) {
      return new ApiError(ErrorType.NET_NETWORK_ERROR);
    } else {
      return new ApiError(ErrorType.UNKNOWN);
    }
  }
}
