// Stand-in for the ticketing SDK's market domains (not served here).
package com.dranotix.discoveryapi.enums

enum class TMMarketDomain { US, CA, UK, IE, AU, NZ, MX }
