/*
 * Kinds of auth request. AuthParams parcels them by ordinal, so their order matters.
 */
package auth.sdk;

public enum AuthType {
    SHARE, // 分享
    AUTH ,// 授权
    DEFAULT // 默认
}
