// Stand-in for the ticketing SDK's bridge to its presence SDK (type only: nothing here calls it).
package com.dranotix.tickets.newarchitecture.assign.common.psdkbridge

class PSDKBridge
