// Stand-in for com.yzx.api.ClientType of the yzx (UCS) cloud-call SDK (no registry serves it):
// whose state queryUserState asks for.
package com.yzx.api;

public enum ClientType {
    CLIENT
}
