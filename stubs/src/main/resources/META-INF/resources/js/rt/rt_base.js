/* Stand-in for the platform's page script rt_base.js: a synchronous request answering the parsed JSON. */
function syncRequest(method, url, data) {
	var xhr = new XMLHttpRequest();
	xhr.open(method, url, false);
	xhr.setRequestHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
	xhr.send(data);
	return JSON.parse(xhr.responseText);
}
