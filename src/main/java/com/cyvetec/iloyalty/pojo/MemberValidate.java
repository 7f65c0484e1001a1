package com.cyvetec.iloyalty.pojo;

/**
 * Member code check. Only the inherited status is read: 1 message, 2 registration, 3 terms.
 */
public class MemberValidate extends BaseAPIObject {
}
