/*
 * Request chain node kinds with codes 1 to 20. Codes 1 to 18 come in request/response pairs, with
 * the request odd and the response one higher, such as 3 and 4. Code 19 is the show node and 20
 * the end node, and each code equals the ordinal plus one.
 */
package com.ab.ads.enums;

/**
 * 广告请求链路节点类型
 */
public enum BellaLorNodeType {
    BellaLorNodeTypeABRequest(1),
    BellaLorNodeTypeABResponse(2),
    BellaLorNodeTypeGDTRequest(3),
    BellaLorNodeTypeGDTResponse(4),
    BellaLorNodeTypeTTRequest(5),
    BellaLorNodeTypeTTResponse(6),
    BellaLorNodeTypeBaiduRequest(7),
    BellaLorNodeTypeBaiduResponse(8),
    BellaLorNodeTypeKSRequest(9),
    BellaLorNodeTypeKSResponse(10),
    BellaLorNodeTypeGDTReportRequest(11),
    BellaLorNodeTypeGDTReportResponse(12),
    BellaLorNodeTypeTTReportRequest(13),
    BellaLorNodeTypeTTReportResponse(14),
    BellaLorNodeTypeBaiduReportRequest(15),
    BellaLorNodeTypeBaiduReportResponse(16),
    BellaLorNodeTypeKSReportRequest(17),
    BellaLorNodeTypeKSReportResponse(18),
    BellaLorNodeTypeShow(19),
    BellaLorNodeTypeEnd(20);

    private final int nodeType;

    BellaLorNodeType(int nodeType) {
        this.nodeType = nodeType;
    }

    public int getNodeType() {
        return nodeType;
    }
}
