// Stand-in for CC live (com.bokecc.sdk.mobile.live.pojo.TemplateInfo), served by no public registry: a type the
// live SDK hands to its callbacks; the app reads nothing from it.
package com.bokecc.sdk.mobile.live.pojo;

public class TemplateInfo {
}
