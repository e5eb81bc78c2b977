/*
 * Empty model type with no fields or methods.
 */
package in.lorrivio.havellsolar.rest.model;

public class ForgotPasswordResponse {
}
