package quateza.app.schoolapp.network.deserializer

// The answers of MessagesNetworkService's calls other than the inbox. The message screens that
// read them are not in the build yet, so they carry nothing for now.

class MessagesSentResponse

class MessagesThreadResponse

class TeachersMessageResponse

class TemplateResponse
