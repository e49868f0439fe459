/*
 * Approval states whose ordinal positions are the integer codes accepted by
 * MessagingTemplate.setStatus(int).
 */
package messaging;

public enum ApprovalStatus {

	Generic,

	PendingForApproval,

	Rejected,

	Approved;

	public static ApprovalStatus[] getAll(){
		return new ApprovalStatus[]{
			    Generic,
			    PendingForApproval,
				Rejected,
			    Approved
		};
	}
}
