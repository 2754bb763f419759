/*
 * Whether an ASN.1 element holds its value directly or nested elements.
 */
package app.asn1types;

public enum Asn1Encoding {
    PRIMITIVE,
    CONSTRUCTED
}
